/*
 * Routes Unity analytics calls to adapters by their id. The constructor indexes the given list
 * into a map. Initialized and LogEvent post work to the handler, look up the adapter only when the
 * runnable runs, and drop calls for unknown ids.
 */
package com.yd.sdk.analysis;

import android.os.Handler;

import java.util.HashMap;
import java.util.List;

public class AnalysisManager
{
    private Handler _handler;
    private List<AnalysisAbstractClass> _analysisList;
    private HashMap<String, AnalysisAbstractClass> _analysisMap = new HashMap<String, AnalysisAbstractClass>();

    public AnalysisManager(List<AnalysisAbstractClass> ls)
    {
        // The no-arg Handler binds to the constructing thread's Looper, so posted calls run on
        // that thread.
        _handler = new Handler();
        this._analysisList = ls;
        for (AnalysisAbstractClass aac : ls)
        {
            // Adapters with a null id are skipped, and for a duplicate id the first one in the
            // list wins; ids [a, a, null] map only the first a.
            if (aac.id != null && !_analysisMap.containsKey(aac.id))
            {
                _analysisMap.put(aac.id, aac);
            }
        }
    }

    public void Initialized(String id, String key)
    {
        _handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (_analysisMap.containsKey(id))
                {
                    _analysisMap.get(id).Initialize(key);
                }
            }
        });
    }

    public void LogEvent(String id, String EventName, String key, String value)
    {
        _handler.post(new Runnable()
        {

            @Override
            public void run()
            {
                if (_analysisMap.containsKey(id))
                {
                    _analysisMap.get(id).LogEvent(EventName, key, value);
                }
            }
        });
    }

}
