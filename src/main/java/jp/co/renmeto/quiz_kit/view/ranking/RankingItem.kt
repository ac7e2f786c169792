package jp.co.renmeto.quiz_kit.view.ranking

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalRanking
import jp.co.renmeto.quiz_kit.model.style.QKStyle

/**
 * One row of the survival ranking list: its place, points and title, on the category's cell
 * background. Tapping the row hands its ranking to the listener.
 */
class RankingItem(val ranking: SurvivalRanking, private val listener: Listener, private val style: QKStyle) {

    fun interface Listener {
        fun onClick(ranking: SurvivalRanking)
    }

    fun bind(view: View, place: Int) {
        view.setBackgroundResource(style.cellBackgroundResID)
        view.findViewById<TextView>(R.id.qk_ranking_place)!!.text = place.toString()
        view.findViewById<TextView>(R.id.qk_ranking_point)!!.text = ranking.pointString
        view.findViewById<TextView>(R.id.qk_ranking_name)!!.text = ranking.name
        view.setOnClickListener { listener.onClick(ranking) }
    }

    /** Lists the items in their order, the first in first place. */
    class Adapter(private val items: List<RankingItem>) : BaseAdapter() {
        override fun getCount(): Int = items.size

        override fun getItem(position: Int): RankingItem = items[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView
                ?: LayoutInflater.from(parent.context).inflate(R.layout.qk_survival_ranking_cell, parent, false)
            items[position].bind(view, position + 1)
            return view
        }
    }
}
