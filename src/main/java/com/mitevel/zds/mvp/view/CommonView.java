/*
 * Callbacks for shared image uploads and edit state, each pairing a success flag with a URL or
 * error text; the multi-image variant puts the URL list first.
 */
package com.mitevel.zds.mvp.view;

import java.util.List;

public interface CommonView {

    void uploadPic(boolean isUpload, String uploadUrl, String errorReason);

    void uploadMultiplePic(List<String> uploadUrl, boolean isUpload, String errorReason);

    void setEdit(boolean originalEdit, String editInfoJson);

    void setEditContent(boolean isComplete, String completeReason);
}
