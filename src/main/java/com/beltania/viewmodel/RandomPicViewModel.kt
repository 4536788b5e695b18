package com.beltania.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.beltania.model.RandomPicModel
import com.beltania.provider.sp.SharedPreferencesProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The picture templates, kept as JSON in the app's preferences.
 */
class RandomPicViewModel : ViewModel() {

    val randomPicData = MutableLiveData<List<RandomPicModel>>()

    /** Reads the templates and publishes them at once. */
    fun getRandomPicList() {
        // This sets value directly, so it must be called on the main thread.
        randomPicData.value = load()
    }

    fun removeRandomPicItem(item: RandomPicModel) {
        // Removes by id, so every template sharing that id is removed.
        save(load().filter { it.id != item.id })
    }

    /** Saves a new template, or replaces the one with the same id. */
    fun saveRandomPicItem(item: RandomPicModel) {
        val list = load().toMutableList()
        val index = list.indexOfFirst { it.id == item.id }
        // Replaces the first template with the same id, otherwise appends.
        if (index >= 0) list[index] = item else list.add(item)
        save(list)
    }

    private fun load(): List<RandomPicModel> {
        // Every call reads and parses the whole stored list again.
        val json = SharedPreferencesProvider().get(KEY, "") as String
        // When no list is stored yet, the result is an empty list.
        if (json.isEmpty()) return emptyList()
        return Gson().fromJson(json, object : TypeToken<List<RandomPicModel>>() {}.type)
    }

    private fun save(list: List<RandomPicModel>) {
        SharedPreferencesProvider().put(KEY, Gson().toJson(list))
    }

    companion object {
        const val KEY = "RANDOM_PIC_LIST"
    }
}
