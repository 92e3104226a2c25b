/*
 * Opens the EmojiPackageDetail screen for the child row this listener was made for. The package is
 * passed as a Serializable extra under the key "EmoticionPackages".
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdetec.bqmmsdk.ui.store.EmojiPackageDetail;

import java.io.Serializable;

final class PackageDetailClickListener implements View.OnClickListener {
    final ExpandableListViewAdapter adapter;
    private final int groupPosition;
    private final int childPosition;
    PackageDetailClickListener(final ExpandableListViewAdapter adapter, final int groupPosition, final int childPosition) {
    	this.adapter= adapter;
    	this.groupPosition = groupPosition;
    	this.childPosition = childPosition;
    }
    
    @Override
    public final void onClick(final View v) {
        Intent intent=new Intent(adapter.mContext,EmojiPackageDetail.class);
        Bundle bundle=new Bundle();
        // Reads the package by the stored positions when the click happens, so it matches the row
        // only while the list order stays the same; the cast needs the package to be Serializable.
        bundle.putSerializable("EmoticionPackages", (Serializable) adapter.categories.get(this.groupPosition).getEmoticonPackages().get(this.childPosition));
        intent.putExtras(bundle);
        // Started from the adapter's context.
        adapter.mContext.startActivity(intent);
    }
}
