/*
 * Callback that receives a tapped item's index so the implementer can open its content.
 */
package com.mivorio.dev623845.app709479;

public interface OnItemClickListener {
	void openContent(int index);
}
