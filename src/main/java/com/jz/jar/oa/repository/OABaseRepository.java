package com.jz.jar.oa.repository;

import org.jooq.DSLContext;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base of the OA repositories. The caller of the library supplies the DSLContext bean; where it
 * holds several, the one named oaCtx is taken.
 */
public abstract class OABaseRepository {

    /**
     * Injected after construction, so subclasses must not read oaCtx in their constructors.
     */
    @Autowired
    protected DSLContext oaCtx;
}
