/*
 * Holds a fixed item list from construction and reports its size as the item count. RecyclerView's
 * create and bind callbacks are forwarded unchanged to the two Base hooks that subclasses
 * implement.
 */
package com.fentavex.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * Base adapter that delegates view holder creation and binding to subclasses.
 */
abstract class BaseRecyclerAdapter<T>(val list: List<T>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return onCreateViewHolderBase(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolderBase(holder, position)
    }
    abstract fun onCreateViewHolderBase( parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    abstract fun onBindViewHolderBase(holder: RecyclerView.ViewHolder, position: Int)
    override fun getItemCount(): Int {
        // Always equals list.size, since an empty list already has size 0.
        return if(list.isNotEmpty()) list.size else 0
    }
    /**
     * Returns the same list held in the public list property.
     */
    fun getDataList():List<T>{
        return list
    }
}
