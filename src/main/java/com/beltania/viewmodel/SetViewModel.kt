package com.beltania.viewmodel

import androidx.lifecycle.ViewModel

/**
 * The settings screen's view model.
 */
class SetViewModel : ViewModel()
