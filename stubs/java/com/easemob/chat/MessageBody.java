/*
 * Stand-in for the Easemob (Hyphenate) chat SDK: the body of a message (text, command, ...).
 */
package com.easemob.chat;

public abstract class MessageBody {
}
