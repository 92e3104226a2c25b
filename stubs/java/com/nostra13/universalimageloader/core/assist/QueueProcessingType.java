/*
 * Stand-in for Universal Image Loader's QueueProcessingType: the order queued loads run in. The
 * loader runs its queue first in, first out.
 */
package com.nostra13.universalimageloader.core.assist;

public enum QueueProcessingType {
	FIFO
}
