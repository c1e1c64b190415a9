package MivaTor;

import java.util.Iterator;
import java.util.List;

class UpdategramExecutor extends bpd
{
    @Override
    protected void reset() throws Exception
    {
    }

    @Override
    protected mob prepareResult( mob statementResult ) throws Exception
    {
        return statementResult;
    }

    @Override
    public mob execute() throws Exception
    {
        int updategramRowCount = 0;
        BatchUpdatingConnection batch = null;
        dub ugram = h.E();
        vad ugramD = new vad(ugram.b());
        StringBuilder errors = new StringBuilder();
        int entryCount = 1;

        wad[] syncs = ugramD.a();
        if (syncs.length > 1 && isMultipleSyncsEnabled() == false)
        {
            throw ErrorHelper.create( ErrorCategory.STMT, "Multiple sync blocks were detected but EnableMultipleSyncs was set to false." );
        }

        izb callB = b.L();
        for (wad sync : syncs)
        {
            try
            {
                if (sync.a() == 1)
                {
                    izc dmlSync = sync.a(0);
                    String sql = dmlSync.a(oqb.a(f().C()));

                    List args = dmlSync.f;
                    a.clear();
                    Iterator x = args.iterator();
                    while (x.hasNext())
                    {
                        jzc arg = (jzc) x.next();
                        int argType = njc.b(arg.c);
                        Object o = callB.a((Object) arg.b, argType, 0);
                        a.add(new spb(arg.a, o));
                    }

                    mob statementResult = null;
                    try
                    {
                        statementResult = runSyncQuery(sql, a);
                        if (statementResult.m() > 0)
                        {
                            int rows = statementResult.m();
                            updategramRowCount += rows;
                        }
                    }
                    finally
                    {
                        if (statementResult != null)
                            statementResult.j();
                    }
                }
                else
                {
                    for (int i = 0; i < sync.a(); i++)
                    {
                        String sql = sync.a(i).a();
                        btb iEx = btb.a(sql);

                        if (batch == null)
                        {
                            batch = b.c(iEx.b());
                        }

                        List args = sync.a(i).f;
                        a.clear();
                        Iterator x = args.iterator();
                        while (x.hasNext())
                        {
                            jzc arg = (jzc) x.next();
                            int argType = njc.b(arg.c);
                            Object o = callB.a((Object) arg.b, argType, 0);
                            a.add(new spb(arg.a, o));
                        }
                        batch.a(null, iEx, a);
                    }
                }

            }
            catch (Exception ex)
            {
                if (errors.length() > 0)
                {
                    errors.append(System.getProperty("line.separator", "\r\n"));
                }
                errors.append("Sync[" + entryCount + "]: " + Texts.messageOf(ex));
            }

            if (batch != null)
            {
                int batchcount[] = batch.b();
                if (batchcount != null)
                {
                    for (int i = 0; i < batchcount.length; i++)
                    {
                        Exception iEx = batch.b(i);
                        if (iEx == null)
                        {
                            updategramRowCount += batchcount[i];
                        }
                        else
                        {
                            if (errors.length() > 0)
                            {
                                errors.append(System.getProperty("line.separator", "\r\n"));
                            }
                            errors.append("Sync[" + entryCount + "]: " + Texts.messageOf(iEx));
                        }
                    }
                }
            }
            entryCount++;
        }

        if (errors.length() > 0)
        {
            throw ErrorHelper.create( ErrorCategory.STMT, "Updategrams error: {0}", new Object[]
                    {errors.toString()} );
        }

        return new eod(b, null).a(updategramRowCount).b();
    }

    private mob runSyncQuery(String dmlSql, tpb callB) throws Exception
    {
        mob statementResult;
        xod exe = new xod();
        statementResult = exe.a(b, 1, dmlSql).a(callB);
        return statementResult;
    }

    private Boolean isMultipleSyncsEnabled() throws CatalogException
    {
        String multSyncsText = b.a("enablemultiplesyncs");

        boolean isMultSyncs = true;
        if (multSyncsText != null && multSyncsText.length() > 0)
        {
            isMultSyncs = Texts.toBoolean(multSyncsText, false);
        }

        return isMultSyncs;
    }
}
