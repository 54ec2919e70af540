/*
 * Empty package-private class that declares no fields, constructors or methods.
 */
package cn.ralvitor.ecalendar.common;

class Placeholder {
}
