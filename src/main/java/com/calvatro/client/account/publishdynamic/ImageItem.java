/*
 * One serializable image entry with an id, thumbnail and full paths, and a selection flag.
 */
package com.calvatro.client.account.publishdynamic;

import java.io.Serializable;

public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
