/*
 * Reply to collecting a product, holding only the status fields inherited from BaseRush.
 */
package com.bridarix.bean;

public class CollectProductRush extends BaseRush {

}
