// Stand-in for xUtils 2 (com.lidroid.xutils) DbException: thrown when DbUtils cannot store an object.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
