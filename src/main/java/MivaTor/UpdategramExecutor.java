/*
 * Executes an updategram: its text is split into sync blocks, each block runs in turn, and the
 * affected row counts are summed into the result. A sync with one statement runs it directly as a
 * parameterized DML query. A sync with several statements adds them to a batch, which runs after
 * that sync. Errors from any sync or batch entry are collected under the sync's number while
 * processing continues, and after the last sync they are thrown together as one statement error.
 */
package MivaTor;

import java.util.Iterator;
import java.util.List;

class UpdategramExecutor extends StatementExecutor
{
    @Override
    protected void reset() throws Exception
    {
    }

    @Override
    protected StatementResult prepareResult( StatementResult statementResult ) throws Exception
    {
        return statementResult;
    }

    @Override
    public StatementResult execute() throws Exception
    {
        int updategramRowCount = 0;
        BatchUpdatingConnection batch = null;
        Updategram updategram = statement.getUpdategram();
        UpdategramDocument document = new UpdategramDocument(updategram.getText());
        StringBuilder errors = new StringBuilder();
        int entryCount = 1;

        SyncBlock[] syncs = document.getSyncs();
        // More than one sync block is rejected only when the enablemultiplesyncs setting turns the
        // feature off.
        if (syncs.length > 1 && isMultipleSyncsEnabled() == false)
        {
            throw ErrorHelper.create( ErrorCategory.STMT, "Multiple sync blocks were detected but EnableMultipleSyncs was set to false." );
        }

        ParamConverter converter = connection.getConverter();
        for (SyncBlock sync : syncs)
        {
            try
            {
                if (sync.getStatementCount() == 1)
                {
                    SyncStatement dmlSync = sync.getStatement(0);
                    // Only this single-statement path quotes identifiers with the connection's
                    // quote character.
                    String sql = dmlSync.toSql(IdentifierQuoting.of(getConnection().getIdentifierQuote()));

                    List args = dmlSync.values;
                    // params is shared and reused, so it is cleared before each statement's values
                    // are converted to their SQL types.
                    params.clear();
                    Iterator iterator = args.iterator();
                    while (iterator.hasNext())
                    {
                        SyncValue arg = (SyncValue) iterator.next();
                        int argType = SqlTypeNames.toSqlType(arg.typeName);
                        Object value = converter.convert(arg.value, argType, 0);
                        params.add(new StatementParam(arg.name, value));
                    }

                    StatementResult statementResult = null;
                    try
                    {
                        statementResult = runSyncQuery(sql, params);
                        if (statementResult.getRowCount() > 0)
                        {
                            updategramRowCount += statementResult.getRowCount();
                        }
                    }
                    finally
                    {
                        // The result is closed even when running the query fails; row counts of
                        // zero or less add nothing to the total.
                        if (statementResult != null)
                            statementResult.close();
                    }
                }
                else
                {
                    for (int i = 0; i < sync.getStatementCount(); i++)
                    {
                        String sql = sync.getStatement(i).toSql();
                        DmlStatement dmlStatement = DmlStatement.parse(sql);

                        // The batch is opened on the table of the first batched statement and is
                        // kept for every later statement and sync in this call.
                        if (batch == null)
                        {
                            batch = connection.openBatch(dmlStatement.getTable());
                        }

                        List args = sync.getStatement(i).values;
                        params.clear();
                        Iterator iterator = args.iterator();
                        while (iterator.hasNext())
                        {
                            SyncValue arg = (SyncValue) iterator.next();
                            int argType = SqlTypeNames.toSqlType(arg.typeName);
                            Object value = converter.convert(arg.value, argType, 0);
                            params.add(new StatementParam(arg.name, value));
                        }
                        batch.add(null, dmlStatement, params);
                    }
                }

            }
            catch (Exception ex)
            {
                // A failing sync is recorded as Sync[n]: message, with entries separated by the
                // system line separator, and the loop moves on.
                if (errors.length() > 0)
                {
                    errors.append(System.getProperty("line.separator", "\r\n"));
                }
                errors.append("Sync[" + entryCount + "]: " + Texts.messageOf(ex));
            }

            // After each sync the batch runs. Entries without an error add their counts, and
            // failed entries are logged under the current sync number.
            if (batch != null)
            {
                int batchcount[] = batch.executeBatch();
                if (batchcount != null)
                {
                    for (int i = 0; i < batchcount.length; i++)
                    {
                        Exception error = batch.getError(i);
                        if (error == null)
                        {
                            updategramRowCount += batchcount[i];
                        }
                        else
                        {
                            if (errors.length() > 0)
                            {
                                errors.append(System.getProperty("line.separator", "\r\n"));
                            }
                            errors.append("Sync[" + entryCount + "]: " + Texts.messageOf(error));
                        }
                    }
                }
            }
            entryCount++;
        }

        // If any sync failed, no row count is returned; the collected messages are thrown as one
        // error.
        if (errors.length() > 0)
        {
            throw ErrorHelper.create( ErrorCategory.STMT, "Updategrams error: {0}", new Object[]
                    {errors.toString()} );
        }

        return new ResultBuilder(connection, null).setRows(updategramRowCount).build();
    }

    private StatementResult runSyncQuery(String dmlSql, StatementParams queryParams) throws Exception
    {
        return new DmlRunner().prepare(connection, 1, dmlSql).run(queryParams);
    }

    /**
     * An absent or empty setting means enabled. Any other text is read by Texts.toBoolean with
     * false as its fallback.
     */
    private Boolean isMultipleSyncsEnabled() throws CatalogException
    {
        String multSyncsText = connection.getSetting("enablemultiplesyncs");

        boolean isMultSyncs = true;
        if (multSyncsText != null && multSyncsText.length() > 0)
        {
            isMultSyncs = Texts.toBoolean(multSyncsText, false);
        }

        return isMultSyncs;
    }
}
