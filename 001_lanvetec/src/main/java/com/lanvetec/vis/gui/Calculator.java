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
            int value = 0;
            for(int i = 0; i < 10; i++)
               for(int j = 0; j < 10; j++)
               {
                  value = pbar.getValue();
                  pbar.setValue(value + 1);
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
               }
         }
      };
      try
      {
         // invokeAndWait runs the whole loop, sleeps included, on the event dispatch thread, so
         // the calling thread blocks for about 100 seconds and the window cannot repaint
         // meanwhile.
         EventQueue.invokeAndWait(runner);
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }
  
}
