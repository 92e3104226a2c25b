/*
 * Handles a tap on a child row's download button. Without a network connection it shows a toast.
 * Otherwise it requests the download for the package at the stored positions, changes that
 * package's downstate, and switches the button on screen to its downloading look without waiting
 * for a rebind.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ixdetec.baseframe.utils.SystemTool;
import com.ixdetec.bqmmsdk.utils.MessageUtils;
import com.ixdetec.bqmmsdk.widget.AnimDownloadProgressButton;

final class PackageDownloadClickListener implements View.OnClickListener {
    final ExpandableListViewAdapter adapter;private final int groupPosition;
    private final int childPosition;
    private final ViewGroup parent;
    PackageDownloadClickListener(final ExpandableListViewAdapter adapter, final int groupPosition, final int childPosition, final ViewGroup parent) {
    	this.adapter=adapter;
        this.groupPosition=groupPosition;
        this.childPosition=childPosition;
        this.parent=parent;
    }
    
    @Override
    public final void onClick(final View v) {
         if (!SystemTool.checkNet(adapter.mContext)) {
             MessageUtils.showToast(adapter.mContext, "");
         } else{
             // The guid is read from the shared categories list when the click happens, using the
             // positions captured when the row was bound.
             adapter.requestPackageDownload(adapter.categories.get(this.groupPosition).getEmoticonPackages().get(this.childPosition).getGuid(), this.groupPosition, this.childPosition);
             adapter.categories.get(this.groupPosition).getEmoticonPackages().get(this.childPosition).setDownstate("");
             // Finds the row by the flat-position id that getChildView gave it, then finds the
             // button inside that row by id 403.
             final View btn_view=(View) this.parent.findViewById(adapter.getFlatPosition(groupPosition, childPosition)).findViewById(403);
             // The instanceof test also rules out null, so the button is only changed when the row
             // still holds an AnimDownloadProgressButton.
             if (btn_view!=null&&btn_view instanceof AnimDownloadProgressButton) {
                 ((AnimDownloadProgressButton)btn_view).setButtonTextColor(-1);
                 ((AnimDownloadProgressButton)btn_view).setState(1);
                 ((AnimDownloadProgressButton)btn_view).setEnabled(false);
                 ((AnimDownloadProgressButton)btn_view).setCurrentText("");
             }
         }
     }
 }
