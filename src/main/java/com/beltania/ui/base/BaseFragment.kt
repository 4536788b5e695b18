package com.beltania.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

/**
 * A fragment whose view is the root of the binding that initFragmentDataBinding makes.
 */
abstract class BaseFragment<T : ViewDataBinding> : Fragment() {

    protected lateinit var binding: T

    abstract fun initFragmentDataBinding(): T

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A new binding is made each time the view is created. Reading binding before onCreateView
        // throws, since it is lateinit.
        binding = initFragmentDataBinding()
        return binding.root
    }
}
