/*
 * Looks up the thing-table view service in the global Lookup, falling back to a built-in
 * implementation when none is registered; callers obtain it via getDefault and then call open.
 */
package com.zenridor.core.services.vm;

import com.zenridor.core.filetype.thing.ThingDataObject;

import org.openide.util.Lookup;

/**
 *物模型表格服务
 */
public abstract class IOTThingTableService {

    /**
     * 返回缺省的服务
     * @return 注册的服务，未注册时返回缺省实现
     */
    public static IOTThingTableService getDefault() {
        //先查找注册的服务
        IOTThingTableService pageService = Lookup.getDefault().lookup(IOTThingTableService.class);
        if (pageService == null) {
            // Each call that finds no registration builds a new fallback instance.
            pageService = new DefaultIOTThingTableService();
        } 
        return pageService;
    }
    
    /**
     * 弹出指定的视图
     * @param page 物数据对象
     */
    public abstract void open(ThingDataObject page);
    
    private static final class DefaultIOTThingTableService extends IOTThingTableService {

        @Override
        public void open(ThingDataObject page) {
            // Opening through the fallback always throws, so only a registered implementation can
            // display a thing.
            throw new UnsupportedOperationException("Not supported yet.");
        }

    }
    
}
