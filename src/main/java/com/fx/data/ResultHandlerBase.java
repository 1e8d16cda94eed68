package com.fx.data;

public abstract class ResultHandlerBase implements ResultCallback {

}
