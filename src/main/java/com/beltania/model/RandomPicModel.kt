package com.beltania.model

import java.io.Serializable

/**
 * A picture template: its title, whether it is the chosen one, and its pictures' addresses.
 */
class RandomPicModel(
    var title: String,
    var isSelected: Boolean,
    var pics: ArrayList<String>
) : Serializable {
    /**
     * Set on creation to the current millisecond, so two templates made in the same millisecond
     * share an id. Saving and removing match on this id.
     */
    var id: Long = System.currentTimeMillis()
}
