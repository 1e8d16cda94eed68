/*
 * A float rectangle in a y-up space, where top lies above bottom. Height is therefore top minus
 * bottom, and the containment, intersection and union tests expect bottom < top. It offers copy,
 * offset, inset, in-place intersect and union helpers, plus conversion to Android RectF and Rect,
 * which copy each field by name.
 */
package com.ralderia.doc.model;

import android.graphics.Rect;
import android.graphics.RectF;

import java.io.Serializable;

public class DM_RectF implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public float bottom;
	public float right;
	public float top;
	public float left;
	
	public DM_RectF(){
		bottom = 0;
		right = 0;
		top = 0;
		left = 0;
	}
	
	/**
	 * A null source leaves all edges at the float default of 0.
	 */
	public DM_RectF(RectF rect){		
		if( rect != null )
			set(rect.left, rect.top, rect.right, rect.bottom);
	}

	public DM_RectF(DM_RectF rect){		
		if( rect != null )
			set(rect.left, rect.top, rect.right, rect.bottom);
	}
	
	public DM_RectF(float l, float t, float r, float b){
		set(l,t,r,b);
	}

	public void set(float l, float t, float r, float b){
		left = l;
		top = t;
		right = r;
		bottom = b;
	}
	
	public void set(DM_RectF rect){
		set(rect.left, rect.top, rect.right, rect.bottom);
	}

	/**
	 * Overloads rather than overrides Object.equals, so collections and equals(Object) calls don't
	 * use it. Floats are compared exactly.
	 */
	public boolean equals( DM_RectF rect){
		return ((left == rect.left)&&(top == rect.top)&&(right==rect.right)&&(bottom==rect.bottom));
	}
	
	public float width(){
		return right - left;
	}
	public float height(){
		return top - bottom;
	}
	
	/**
	 * Swaps bottom and top into an Android RectF, whose contains expects top < bottom. Left and
	 * bottom edges are included; right and top are excluded. For example, left 0, bottom 0, right
	 * 10, top 10 contains (0,0) but not (10,5).
	 */
	public boolean contains(float x, float y) {
		RectF rect = new RectF(left, bottom, right, top);
		return rect.contains(x, y);
	}
	
	public boolean contains(float l, float t, float r, float b) {
		// Tests only the two given corners, edges included, relying on containment of both ends
		// implying the whole box.
		return left < right && bottom < top && l >= left && l <= right && r >= left && r <= right
				&& t >= bottom && t <= top && b >= bottom && b <= top;
	}
	
	public boolean contains(DM_RectF rect){
		if( rect == null){
			return false;
		}
		return contains(rect.left, rect.top, rect.right, rect.bottom);
	}

	public void offset(float dx, float dy) {
		this.left += dx;
		this.top += dy;
		this.right += dx;
		this.bottom += dy;
	}
	
	/**
	 * Moves the lower-left corner and keeps the size. Right and top are shifted first, while the
	 * old left and bottom are still set. For example, left 2 and right 5 moved to newLeft 10 gives
	 * right 13.
	 */
	public void offsetTo(float newLeft, float newBottom) {
        this.right += newLeft - this.left;
        this.top += newBottom - this.bottom;

        this.left = newLeft;
        this.bottom = newBottom;
    }
	
	/**
	 * Strict comparisons, so rectangles that only share an edge or corner don't intersect.
	 */
	public boolean intercts(DM_RectF rect) {
	 
		return left < rect.right && rect.left < right
		&& top > rect.bottom && rect.top > bottom;
	}
	
	public boolean intercts(RectF rect) {
		 
		return left < rect.right && rect.left < right
		&& top > rect.bottom && rect.top > bottom;
	}

	/**
	 * On positive overlap, clips this rect to the overlap in place and returns true. Otherwise it
	 * leaves the rect unchanged and returns false.
	 */
	public boolean intersect( DM_RectF rect){	
		if (left < rect.right && rect.left < right && top > rect.bottom && rect.top > bottom){
			if( left < rect.left )
				left = rect.left;
			if( bottom < rect.bottom )
				bottom = rect.bottom;
			if( right > rect.right )
				right = rect.right;
			if( top > rect.top )
				top = rect.top;
			return true;
		}
		return false;
	}

	public boolean intersect(RectF rect){
		if (left < rect.right && rect.left < right && top > rect.bottom && rect.top > bottom){
			if( left < rect.left )
				left = rect.left;
			if( bottom < rect.bottom )
				bottom = rect.bottom;
			if( right > rect.right )
				right = rect.right;
			if( top > rect.top )
				top = rect.top;
			
			return true;
		}
		return false;
	}
	
	public RectF toRectF(){
		return new RectF(left, top, right, bottom);	
	}
	
	public Rect toRect(){
		// The int casts truncate toward zero. For example, -1.5 becomes -1.
		return new Rect((int)left, (int)top, (int)right, (int)bottom);
	}
	
	/**
	 * Positive dx and dy shrink the rect on each side. For example, left 0 and right 10 with dx 2
	 * becomes 2 to 8.
	 */
	public void inset(float dx, float dy){	
		left += dx;
		bottom += dy;
		right -= dx;
		top -= dy;
	}
	
	/**
	 * Ignores an empty or inverted input. If this rect is itself empty, it is replaced rather than
	 * grown, so a new DM_RectF() takes on the first box it is given.
	 */
	public void union(float l, float t, float r, float b) {
	    if ((l < r) && (b < t)) {
	        if ((this.left < this.right) && (this.bottom < this.top)) {
	            if (this.left > l) {this.left = l;}
	            if (this.top < t) {this.top = t;}
	            if (this.right < r) {this.right = r;}
	            if (this.bottom > b) {this.bottom = b;}
	         } else {
	            this.left = l;
	            this.top = t;
	            this.right = r;
	            this.bottom = b;
	        }
	    }
	}
	
	public void union(DM_RectF r) {
	    union(r.left, r.top, r.right, r.bottom);
	}
}
