/*
 * Fills each template row with its title and picture count. Edit, delete and whole-row taps go to
 * the three callbacks given at construction. The adapter keeps no selection of its own; what a tap
 * does is left to onSelect.
 */
package com.beltania.ui.adapter

import android.view.View
import com.beltania.R
import com.beltania.model.RandomPicModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The picture templates: a tap on a row selects it, its buttons edit or delete it.
 */
class RandomPicSelectModelAdapter(
    private val onEdit: (RandomPicModel) -> Unit,
    private val onSelect: (RandomPicModel) -> Unit,
    private val onDelete: (RandomPicModel) -> Unit
) : BaseQuickAdapter<RandomPicModel, BaseViewHolder>(R.layout.item_random_pic) {

    override fun convert(holder: BaseViewHolder, item: RandomPicModel) {
        holder.setText(R.id.tv_title, item.title)
        // The count is the number of stored picture addresses; e.g. three give "3 张图片".
        holder.setText(R.id.tv_count, "${item.pics.size} 张图片")
        holder.getView<View>(R.id.tv_edit).setOnClickListener { onEdit(item) }
        holder.getView<View>(R.id.tv_delete).setOnClickListener { onDelete(item) }
        // Listeners are set again on each bind, so a recycled row calls back with the item it now
        // shows.
        holder.itemView.setOnClickListener { onSelect(item) }
    }
}
