/*
 * The adapter side of a self-render ad, which also hands out the loaded ad's data.
 */
package com.obvavo.ads.api;

import com.obvavo.ads.SelfRenderBase;
import com.obvavo.core.tool.ObjEmptySafety;

public interface SelfRenderAdApi extends AdApi<SelfRenderBase.SelfRenderAdConfBuilder> {

    ObjEmptySafety<SelfRenderBase.SelfRenderData> getSelfRenderData();
}
