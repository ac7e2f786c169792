/*
 * Default color provider, adding nothing to the empty color interface.
 */
package jp.co.renmeto.quiz_kit.model.resource.protocol

class DefaultColorResource : ColorResourceInterface
