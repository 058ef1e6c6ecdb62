package com.rendanix.eventcalenderlibrary.model;

/**
 * The event a day holds; nothing reads its fields yet.
 */
public class Event {
}
