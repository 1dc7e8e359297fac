package sj.statussaver;

import g5.o_2;

import s0.b_2;

public class StatusSaverApp extends b_2
{
    private static AppOpenManager appOpenManager;
    @Override
    public void onCreate()
    {
        super.onCreate();
        o_2.a(this, new m5.c_2()
        {
            @Override
            public void a(m5.b_2 initializationStatus)
            {

            }
        });
        // Created once per process start. The static field keeps it reachable for the process
        // lifetime.
        appOpenManager = new AppOpenManager(this);
    }

}
