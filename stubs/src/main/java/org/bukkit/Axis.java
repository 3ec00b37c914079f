// Stand-in for Bukkit's Axis.
package org.bukkit;

/**
 * Y is missing here, while Bukkit's Axis has X, Y and Z.
 */
public enum Axis { X, Z }
