package com.lanvetec.vis.gui;

import java.awt.EventQueue;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

/**
 * Advances a progress bar by 100 steps, one per second.
 */
class Calculator implements Runnable
{
   private JProgressBar pbar;
   private JFrame frame;

   public Calculator(JProgressBar pbar, JFrame frame){
	   
   this.pbar = pbar;
   this.frame = frame;
	   
	   
   }

   public void run()
   {
      Runnable runner = new Runnable()
      { 
         public void run()
         {
            pbar.setValue(pbar.getValue() + 1);
         }
      };
      for(int i = 0; i < 10; i++)
         for(int j = 0; j < 10; j++)
         {
            try
            {
               // Only each step of the bar runs on the event dispatch thread; the sleeps stay on
               // the calling thread, so the window repaints between the steps.
               EventQueue.invokeAndWait(runner);
               Thread.sleep(1000);
            }
            catch(Exception e)
            {
               e.printStackTrace();
            }
         }
   }
  
}
