package com.ralderia.home.photo2pdf.editpdf;

/**
 * Operations a dynamic grid needs from its adapter for drag reordering.
 */
public interface DynamicGridAdapterInterface {
	
	public void reorderItems(int originalPosition, int newPosition);
	
	public boolean canReorder(int position);

	/**
	 * @return the column count of the adapter
	 */
	public int getColumnCount();
}
