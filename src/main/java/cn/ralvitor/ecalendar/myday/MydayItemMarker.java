/*
 * Marker interface in the myday package that declares no members.
 */
package cn.ralvitor.ecalendar.myday;

public interface MydayItemMarker {
}
