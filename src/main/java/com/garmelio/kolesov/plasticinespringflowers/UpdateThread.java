/*
 * Loops forever, calling the scene's updateFrame after each 10 ms sleep while running and
 * surfaceReady are true, and otherwise rechecking once a second. An interrupt only prints its
 * stack trace.
 */
package com.garmelio.kolesov.plasticinespringflowers;

class UpdateThread extends Thread
{
	  final FlowerScene owner;
	  
	  UpdateThread(FlowerScene scene)
	  {
	    this.owner = scene;
	  }

	  @Override
	  public void run()
	  {
	    while (true)
	    {
	      if ((!this.owner.running) || (!this.owner.surfaceReady))
	        try
	        {
	          Thread.sleep(1000L);
	        }
	        catch (InterruptedException e)
	        {
	          e.printStackTrace();
	        }
	      else
	      {
	        try
	        {
	          Thread.sleep(10L);
	        }
	        catch (InterruptedException e)
	        {
	          e.printStackTrace();
	        }
	        this.owner.updateFrame();
	      }
	    }
	  }
}
