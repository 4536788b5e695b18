/*
 * Shows the saved random-pick templates from RandomPicViewModel in a list and lets the user edit,
 * pick, delete or add one. Picking returns the chosen RandomPicModel to the caller as the "result"
 * extra and closes the screen. Deleting reloads the list and may set a replacement result without
 * closing. The list is reloaded in onResume, so templates saved in CreateSelectImageActivity show
 * up when the user comes back.
 */
package com.beltania.ui.image

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenvivel.umlibrary.UMPostUtils
import com.beltania.R
import com.beltania.databinding.ActivitySelectImageBinding
import com.beltania.model.RandomPicModel
import com.beltania.ui.adapter.RandomPicSelectModelAdapter
import com.beltania.ui.base.BaseActivity
import com.beltania.viewmodel.RandomPicViewModel

/**
 * 抽图模板
 */
class SelectImageModelActivity : BaseActivity<ActivitySelectImageBinding>() {

    private var mAdapter: RandomPicSelectModelAdapter? = null
    private var randomPicViewModel: RandomPicViewModel? = null

    override fun initLayoutResId(): Int {
        return R.layout.activity_select_image
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.container = this
        randomPicViewModel = ViewModelProvider(this).get(RandomPicViewModel::class.java)
        // The adapter takes three callbacks in this order: edit the tapped template, select it,
        // delete it.
        mAdapter = RandomPicSelectModelAdapter({
            CreateSelectImageActivity.startEditRandomPic(
                this@SelectImageModelActivity,
                it
            )
        }, {
            // Selecting a template ends this screen and hands that template back to the caller.
            val intent = Intent()
            intent.putExtra("result", it)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }, {
            UMPostUtils.onEvent(this, "random_edit_delete_click")
            randomPicViewModel?.removeRandomPicItem(it)
            randomPicViewModel?.getRandomPicList()
            // The caller's current template id defaults to -1 when no "current_id" extra was
            // passed.
            val currentId = intent?.getLongExtra("current_id", -1L)
            // The reloaded list is read right away, and the result is set without finish(), so it
            // reaches the caller only when the user leaves the screen.
            val list = randomPicViewModel?.randomPicData?.value
            if (list.isNullOrEmpty()) {
                // no templates left: hand back an empty one
                setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra("result", RandomPicModel("", false, ArrayList()))
                )
            } else if (it.id == currentId) {
                // The caller was using the deleted template, so the first remaining template is
                // returned in its place.
                setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra("result", randomPicViewModel?.randomPicData?.value?.get(0))
                )
            }
        })
        // The empty view is inflated against rvContent but not attached, and the adapter shows it
        // when the list has no items.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, binding.rvContent, false)
        emptyView.findViewById<ImageView>(R.id.iv_empty)
            .setImageResource(R.mipmap.icon_model_empty)
        emptyView.findViewById<TextView>(R.id.tv_content).text = "暂无模板"
        mAdapter?.setEmptyView(emptyView)
        binding.rvContent.layoutManager = LinearLayoutManager(binding.rvContent.context)
        binding.rvContent.adapter = mAdapter
        // An empty list is shown too, so the adapter drops its items and shows the empty view.
        randomPicViewModel?.randomPicData?.observe(this) {
            mAdapter?.setList(it)
        }
        // Pushes any list that is already loaded straight away instead of waiting for the next
        // change.
        randomPicViewModel?.randomPicData?.value?.let {
            mAdapter?.setList(it)
        }
    }

    /**
     * Called from the layout through binding.container, and it opens the editor without a template
     * so a new one is created.
     */
    fun addImageModule(view: View) {
        CreateSelectImageActivity.startEditRandomPic(
            this@SelectImageModelActivity
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one, which is also when the list first loads.
        randomPicViewModel?.getRandomPicList()
    }
}
