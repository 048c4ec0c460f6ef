package com.ibm.wbm.install.splash;

import com.ibm.wbm.install.util.ProcessTimeoutThread;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * Utility to copy PU and JDK to temp directory
 *
 */
public class CDCopier {
    public static final String COPYRIGHT = "Copyright IBM Corporation 2007, 2008.";
    /**
     * Copy PU and JDK from CD image to temp directory.
     * @param sWBM_CD_Img_Dir the WBM product CD root image directory
     */
    public static void CopyPreinstallToTemp (String sWBM_CD_Img_Dir) { 
        String sTmpDir = System.getProperty("java.io.tmpdir") + File.separator + "WBMCDTEMP";

        System.out.print( "Copying Preinstall image to temp dir ..., ");
        System.out.flush();
       

        //create sTmpDir
        File df = new File(sTmpDir);
        df.mkdir();

		String platform = System.getProperty("os.name");

        String sTmpPreinstallUtilityDir = sTmpDir + File.separator + "PreinstallUtility";
        String sTmpJDKDir = sTmpDir	+File.separator + "JDK";
        boolean fCopied = true;
        if (platform.startsWith("Win"))
        {	
        	// copy PUs
            df = new File(sTmpPreinstallUtilityDir);
            if(!df.exists())
            	fCopied &= executeCommand(new String[] {"xcopy", "/q", "/s", "/i", sWBM_CD_Img_Dir + File.separator + "PreinstallUtility", sTmpPreinstallUtilityDir}, df);
        
        // copy  Bundled JDK
        df = new File(sTmpJDKDir);
        if(!df.exists())
        	fCopied &= executeCommand(new String[] {"xcopy", "/q", "/s", "/i", sWBM_CD_Img_Dir + File.separator + "JDK", sTmpJDKDir}, df);	
        }else
        {
        	//copy  on non-windows platform 
            df = new File(sTmpPreinstallUtilityDir);
            if(!df.exists())
            	fCopied &= executeCommand(new String[] {"cp", "-r", sWBM_CD_Img_Dir + File.separator + "PreinstallUtility", sTmpPreinstallUtilityDir}, df);
            
            // copy  Bundled JDK
            df = new File(sTmpJDKDir);
            if(!df.exists())
            	fCopied &= executeCommand(new String[] {"cp", "-r", sWBM_CD_Img_Dir + File.separator + "JDK", sTmpJDKDir}, df);	
            	
        	
        }

        if (!fCopied)
        {
        	System.out.println( "Copying Preinstall image to temp dir failed");
        	return;
        }
        System.out.print( "Done copying Preinstall image to temp dir, ");
        System.out.flush();
        
        /*
         * Indicate the location from which the PU was launched
         */
        String sTargetLocation = System.getProperty("java.io.tmpdir") + File.separator + "WBMCDTEMP" + File.separator + "wbmPUTargetLocation.txt";       
        File file = new File(sTargetLocation);
        try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(file));
			bw.write(sWBM_CD_Img_Dir);
			bw.newLine();
			bw.close();
		} catch (IOException e) {
			System.out.println("error writing to file: " + sTargetLocation);
		}        
                
        /*
         * consider CD Copy successful, point to the copied image in the temp directory
         */
        if(platform.startsWith("Win"))
        {
        	System.setProperty("user.dir", sTmpDir);
        	System.out.println("user.dir="+System.getProperty("user.dir"));
        	
        }
        else
        	System.out.println(sTmpDir);
        
        
    }

    /**
     * Runs a copy command; when it fails, what it copied is removed, so that a later run copies
     * again.
     * @param sCmd the command and its arguments
     * @param target the folder that the command copies to
     * @return true if the command ended with exit code 0
     */
    private static boolean executeCommand (String[] sCmd, File target)
    {
        Process pr = null;
        try {
            pr = Runtime.getRuntime().exec (sCmd);
            ProcessTimeoutThread t = new ProcessTimeoutThread (pr,
                    N_PROCESS_TIMEOUT_TIME);
            t.startTiming ();
            int nExitCode = pr.waitFor ();
            t.stopTiming ();
            if (nExitCode == 0)
                return true;
            System.out.println (String.join(" ", sCmd) + ": exit code " + nExitCode);
        } catch (IOException ioe) {
            System.out.println (ioe.getMessage());
        } catch (InterruptedException ie) {
            System.out.println (ie.getMessage());
        }
        if (target.exists()) {
            try (Stream<Path> paths = Files.walk(target.toPath())) {
                paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            } catch (IOException ioe) {
                System.out.println (ioe.getMessage());
            }
        }
        return false;
    }
    private static int N_PROCESS_TIMEOUT_TIME = 1800000; // 30 minutes
}
