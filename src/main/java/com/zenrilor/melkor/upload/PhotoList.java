package com.zenrilor.melkor.upload;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The photos of a wall in their shown order. It remembers a stamp of the saved state and tells
 * its listener, after each add or remove, whether the list now differs from that state.
 */
public class PhotoList extends LinkedList<Photo> {

    public interface OnListChangeListener {
        /**
         * @param change true while the list differs from the state of the last resetHashStamp
         */
        void onPhotoListChanged(boolean change);
    }

    private OnListChangeListener onListChangeListener;
    /**
     * hashCode of the saved state. Photo keeps Object's hashCode, so the stamp follows which
     * photos are in the list and in what order.
     */
    private int hashStamp;

    /**
     * Also takes the current list as the saved state: the listener hears of changes made from
     * now on.
     */
    public void setOnListChangeListener(OnListChangeListener onListChangeListener) {
        this.onListChangeListener = onListChangeListener;
        resetHashStamp();
    }

    /**
     * Marks the current list as saved.
     */
    public void resetHashStamp() {
        // Only a hash is kept, so a different list whose hash happens to match reads as unchanged.
        hashStamp = hashCode();
    }

    /**
     * The server ids joined by ',' in list order, e.g. "12,7,30"; "" for an empty list.
     */
    public String getPhotoIdListStr() {
        StringBuilder sb = new StringBuilder();
        for (Photo photo : this) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            // A photo without an id appears as "null", so new photos must be uploaded first.
            sb.append(photo.getId());
        }
        return sb.toString();
    }

    /**
     * The photos that have no server id yet, in list order.
     */
    public List<Photo> getNewPhotos() {
        List<Photo> newPhotos = new ArrayList<Photo>();
        for (Photo photo : this) {
            if (photo.getId() == null) {
                newPhotos.add(photo);
            }
        }
        return newPhotos;
    }

    /**
     * Only the three overrides below notify; other LinkedList changes such as clear, set or
     * remove(Object) do not call them.
     */
    @Override
    public boolean add(Photo photo) {
        boolean added = super.add(photo);
        notifyChange();
        return added;
    }

    @Override
    public void add(int index, Photo photo) {
        super.add(index, photo);
        notifyChange();
    }

    @Override
    public Photo remove(int index) {
        Photo removed = super.remove(index);
        notifyChange();
        return removed;
    }

    private void notifyChange() {
        if (onListChangeListener != null) {
            // Removing a photo and adding it back at the same index gives false again.
            onListChangeListener.onPhotoListChanged(hashCode() != hashStamp);
        }
    }
}
