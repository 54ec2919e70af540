/*
 * Abstract base type with no fields or behaviour of its own.
 */
package cn.ralvitor.ecalendar.model;

public abstract class BaseItem {

	public BaseItem() {

	}

}
