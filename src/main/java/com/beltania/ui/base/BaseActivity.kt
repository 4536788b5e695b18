package com.beltania.ui.base

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity

/**
 * An activity whose layout, named by initLayoutResId, is set through data binding.
 */
abstract class BaseActivity<T : ViewDataBinding> : FragmentActivity() {

    protected lateinit var binding: T

    abstract fun initLayoutResId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is lateinit, so subclasses may use it only after super.onCreate has returned.
        binding = DataBindingUtil.setContentView(this, initLayoutResId())
    }
}
