package com.evretec.buddha;

/**
 * Receives the adapter position of a tapped list or grid entry.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
