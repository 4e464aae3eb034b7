package com.gartario.jinse.data.event;

/**
 * Posted on the default EventBus when a WeChat payment succeeds. Carries no data.
 */
public class WxPaySuccessEvent {
}
