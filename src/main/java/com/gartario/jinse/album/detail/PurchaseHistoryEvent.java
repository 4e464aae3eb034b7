/*
 * Empty class with no fields or methods; instances carry only their type.
 */
package com.gartario.jinse.album.detail;

public class PurchaseHistoryEvent {
}
