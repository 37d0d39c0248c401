/*
 * Implements the engine's message handler by passing each message's JSON payload straight to the
 * session listener given at construction; the client, engine and role set through setRole are kept
 * as fields but are not read by handle.
 */
package com.brivaro.icvss.core.module.role;

import com.brivaro.icvss.api.SessionListener;
import com.brivaro.icvss.core.iface.ICVSSRoleType;
import com.brivaro.icvss.core.iface.MessageHandler;
import com.brivaro.icvss.core.impl.EngineMessage;
import com.brivaro.icvss.core.impl.ICVSSClient;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;

public class RoleModuleImpl implements MessageHandler{
	private ICVSSRoleType role;

    private SessionListener dispatcher = null;
    private ICVSSClient host           = null;
    private ICVSSEngineImpl engine;


    public RoleModuleImpl(ICVSSClient host, ICVSSEngineImpl engine, SessionListener dispatcher) {
        this.host  = host;
        this.engine= engine;
        this.dispatcher = dispatcher;
    }

    @Override
    public void handle(EngineMessage message) {
        // A null dispatcher from the constructor makes this throw NullPointerException, since the
        // field is used without a check.
        dispatcher.onMessage(message.json);
    }
    
    public void setRole(ICVSSRoleType r){
    	role = r;
    }
}
