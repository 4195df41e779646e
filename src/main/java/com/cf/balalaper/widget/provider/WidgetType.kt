/*
 * Three widget sizes, each hosted by its own receiver class.
 */
package com.cf.balalaper.widget.provider

/** Widget sizes; the ordinal is the size a configuration page stands for. */
enum class WidgetType {
    LITTE, MEDIUM, LARGE
}
