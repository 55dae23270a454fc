/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.tendcloud.tenddata.agent;

class Placeholder {

}
