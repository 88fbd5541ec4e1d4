// Plain stand-in of Forge's Event (the real game supplies it).
package net.minecraftforge.eventbus.api;

public class Event {
}
