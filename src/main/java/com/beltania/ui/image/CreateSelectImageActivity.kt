/*
 * Keeps a working list of picture addresses. It is filled from the template passed in, if any, and
 * grows with each image picked, shown one address per line. Save checks the name and writes it,
 * with a copy of the list, into the edited template or a new one. It then hands that template to
 * RandomPicViewModel to store and closes the screen.
 */
package com.beltania.ui.image

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.beltania.R
import com.beltania.model.RandomPicModel
import com.beltania.viewmodel.RandomPicViewModel

/**
 * Creates a picture template, or edits the one it is given: a name and pictures picked from the
 * device. Saving an edited template replaces it (same id).
 */
class CreateSelectImageActivity : FragmentActivity() {

    /**
     * The working list; the template is only updated from it in save.
     */
    private val pics = ArrayList<String>()
    private var editModel: RandomPicModel? = null
    private lateinit var etTitle: EditText
    private lateinit var tvPics: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_select_image)
        etTitle = findViewById(R.id.et_title)!!
        tvPics = findViewById(R.id.tv_pics)!!
        // Null when the screen was opened for a new template.
        editModel = intent.getSerializableExtra(EXTRA_MODEL) as RandomPicModel?
        editModel?.let {
            etTitle.setText(it.title)
            pics.addAll(it.pics)
        }
        showPics()
        findViewById<View>(R.id.tv_add_pic)!!.setOnClickListener {
            // Opens the system picker for any image type; each pick returns one URI in data.data.
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK)
        }
        findViewById<View>(R.id.tv_save)!!.setOnClickListener { save() }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Cancelled picks, other request codes and results without a URI are ignored.
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK && uri != null) {
            // Only the content URI is kept, as text; the image itself is not copied.
            pics.add(uri.toString())
            showPics()
        }
    }

    private fun showPics() {
        tvPics.text = pics.joinToString("\n")
    }

    private fun save() {
        // Trimming makes a name of only spaces count as empty, so it triggers the prompt and
        // nothing is saved.
        val title = etTitle.text.toString().trim()
        if (title.isEmpty()) {
            Toast.makeText(this, "请输入模板名称", Toast.LENGTH_SHORT).show()
            return
        }
        // Example: editing a template with id 42 keeps id 42, so saveRandomPicItem replaces it. A
        // new model gets its id from the current time.
        val model = editModel ?: RandomPicModel(title, false, ArrayList())
        model.title = title
        // Copies the list so the stored model does not share the activity's working list.
        model.pics = ArrayList(pics)
        // The view model here serves only for this write; it reads and rewrites the stored list on
        // each call.
        ViewModelProvider(this).get(RandomPicViewModel::class.java).saveRandomPicItem(model)
        finish()
    }

    companion object {
        const val EXTRA_MODEL = "model"
        const val REQUEST_PICK = 1

        /**
         * A null model, the default, opens the screen for a new template.
         */
        fun startEditRandomPic(activity: Activity, model: RandomPicModel? = null) {
            activity.startActivity(Intent(activity, CreateSelectImageActivity::class.java).putExtra(EXTRA_MODEL, model))
        }
    }
}
