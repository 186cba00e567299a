/*
 * Empty package-private class with no fields or methods.
 */
package com.zensalio.diabetes.activity.lilly;

class PlaceholderStub {
}
