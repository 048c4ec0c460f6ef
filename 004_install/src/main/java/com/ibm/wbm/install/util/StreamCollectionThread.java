package com.ibm.wbm.install.util;

import com.ibm.wbm.install.util.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.logging.Logger;

/**
 * Collects the text of a process stream on its own thread, so that the standard out and the
 * standard error of a process are drained at the same time and the process never blocks on a
 * full pipe.
 */
public class StreamCollectionThread extends Thread
{

    /**
     * @param is The stream to read, e.g. a process' standard out.
     * @param pa The platform whose shell encoding the stream is decoded with.
     */
    public StreamCollectionThread(InputStream is, PlatformAttributes pa)
    {
        m_is = is;
        m_pa = pa;
    }

    /**
     * Reads the stream to its end.
     */
    @Override
    public void run()
    {
        LOGGER.entering(S_CLASS_NAME, "run");
        char[] acBuffer = new char[N_BUFFER_SIZE];
        try {
            Reader reader = new InputStreamReader(m_is, getEncoding());
            int nRead;
            while ((nRead = reader.read(acBuffer)) != -1) {
                m_sbCollected.append(acBuffer, 0, nRead);
            }
            reader.close();
        }
        catch (IOException ioe) {
            LogUtils.logException(LOGGER, ioe);
        }
        LOGGER.exiting(S_CLASS_NAME, "run");
    }

    public void startCollecting()
    {
        this.start();
    }

    /**
     * Returns once the stream has been read to its end.
     */
    public void stopCollecting()
    {
        try {
            this.join();
        }
        catch (InterruptedException ie) {
            LogUtils.logException(LOGGER, ie);
        }
    }

    /**
     * @return All the text read so far.
     */
    @Override
    public String toString()
    {
        return m_sbCollected.toString();
    }

    private Charset getEncoding()
    {
        if (m_pa instanceof PlatformConstants) {
            return Charset.forName(((PlatformConstants) m_pa).getProperEncodingForCurrentOSShellScripts());
        }
        return Charset.defaultCharset();
    }

    private final InputStream m_is;
    private final PlatformAttributes m_pa;
    private final StringBuffer m_sbCollected = new StringBuffer();

    private static final int N_BUFFER_SIZE = 4096;

    private static final Logger LOGGER = Logger.getLogger("com.ibm.wbm.install.util.StreamCollectionThread");
    private static final String S_CLASS_NAME = StreamCollectionThread.class.getName();

}
