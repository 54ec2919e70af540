/*
 * A placeholder type with no fields or behaviour, only an empty constructor.
 */
package cn.ralvitor.ecalendar.common;

class EmptyHolder{
	public EmptyHolder(){
		
	}
}
