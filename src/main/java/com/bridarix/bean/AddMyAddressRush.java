/*
 * Reply to adding an address; it carries only the status fields inherited from BaseRush.
 */
package com.bridarix.bean;

public class AddMyAddressRush extends BaseRush{

}
