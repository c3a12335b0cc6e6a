/*
 * Fetches trend data for one set of tables in the background and copies it onto the matching Table
 * objects held by the application. The TableData subclass given at construction is handed to the
 * HTTP helper along with the tables. Any failure, including a missing or empty table set, is
 * stored in exception rather than thrown, and the result is then null. Only a run with no
 * exception updates the app's tables.
 */
package com.mitenix.android.Tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.mitenix.android.DataObjects.Table;
import com.mitenix.android.DataObjects.TableCollection;
import com.mitenix.android.DataObjects.TableData;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.MiteNixApp;

import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.LinkedHashSet;

import org.apache.http.conn.ConnectTimeoutException;

public class TrendTask extends AsyncTask<TableCollection, Void, LinkedHashSet<TableData>> {
    private String TAG = TrendTask.class.getSimpleName();
    private Context context;
    private Class<? extends TableData> clz;
    protected Exception exception;

    public TrendTask(Context context, Class<? extends TableData> c) {
        this.context = context;
        clz = c;
    }

    @Override
    protected LinkedHashSet<TableData> doInBackground(TableCollection... params) {
        LinkedHashSet<TableData> data = null;

        // Only the first parameter is read. A null or empty collection records an
        // IllegalArgumentException and makes no request.
        if (params[0] == null || params[0].size() == 0)
            exception = new IllegalArgumentException("Missing TableIds");
        else {
            try {
                data = HTTPHelper.getLobbyTrendByClass(context, params[0], clz);
            } catch (ConnectTimeoutException ex) {
                exception = ex;
            } catch (SocketTimeoutException ex) {
                exception = ex;
            } catch (Exception ex) {
                exception = ex;
            }
        }

        return data;
    }

    @Override
    protected void onPostExecute(LinkedHashSet<TableData> tableData) {
        super.onPostExecute(tableData);
        if (exception != null) {
            if (exception instanceof ConnectTimeoutException) {
            }
        } else {
            // Each returned entry is matched to the app's table by id. A table is enabled exactly
            // when the entry's close flag is false. Entries whose id has no table are skipped.
            if (tableData != null) {
                MiteNixApp ho = (MiteNixApp) context.getApplicationContext();

                Iterator<TableData> itn = tableData.iterator();
                while (itn.hasNext()) {
                    TableData tableData1 = itn.next();
                    Table t = ho.getTableInfo().getByTableId(tableData1.getTableId());
                    if (t != null) {
                        t.setEnabled(!tableData1.getCloseFlag());
                        t.setTableData(tableData1);
                    }
                }
            }
        }
    }
}
