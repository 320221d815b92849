/*
 * Reply to updating an address, holding only the status fields inherited from BaseRush.
 */
package com.bridarix.bean;

public class UpdateMyAddressRush extends BaseRush{

}
