// Stand-in for Google Play's billing library (com.android.billingclient:billing), which can't be had here.
// There is no store behind it: products come back without prices, it holds no purchases, and every purchase answers
// BILLING_UNAVAILABLE, so the app stays unpaid. Only test code sets paidForTest to make purchases succeed.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context

class BillingResult(val responseCode: Int, val debugMessage: String = "")

class ProductDetails(val productId: String, val name: String, val description: String, val formattedPrice: String?)

class Purchase(val products: List<String>, val purchaseToken: String)

class BillingClient private constructor(@Suppress("unused") private val context: Context) {
    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
    }

    fun queryProductDetails(productIds: List<String>, listener: (BillingResult, List<ProductDetails>) -> Unit) {
        // The store's texts and prices are unknown here: each product answers with its id and no price.
        val details = productIds.map { ProductDetails(it, it, "", testPrices[it]) }
        listener(BillingResult(BillingResponseCode.OK), details)
    }

    fun queryPurchases(listener: (BillingResult, List<Purchase>) -> Unit) {
        listener(BillingResult(BillingResponseCode.OK), testPurchases.toList())
    }

    fun launchBillingFlow(activity: Activity, productId: String, listener: (BillingResult, List<Purchase>) -> Unit) {
        if (!paidForTest) {
            listener(BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "no store"), emptyList())
            return
        }
        val purchase = Purchase(listOf(productId), "test-token-$productId")
        testPurchases.add(purchase)
        listener(BillingResult(BillingResponseCode.OK), listOf(purchase))
    }

    companion object {
        /** Set by tests only: purchases then succeed and are kept until the test clears them. */
        @JvmStatic var paidForTest: Boolean = false
        @JvmStatic val testPurchases: MutableList<Purchase> = mutableListOf()
        /** Set by tests only: the formatted price the store would give for a product id. */
        @JvmStatic val testPrices: MutableMap<String, String> = mutableMapOf()

        @JvmStatic fun newClient(context: Context): BillingClient = BillingClient(context)
    }
}
