// Stand-in for Bukkit's RegisteredServiceProvider: the registered provider of a service.
package org.bukkit.plugin;

public record RegisteredServiceProvider<T>(T getProvider) {}
