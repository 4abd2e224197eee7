/*
 * Fills the home grid with one tile per category, each showing a name and a cover. The category id
 * picks the click action. Ids 1, 2, 3, 5, 7 and 10 swap in a fragment through
 * FragmentUtil.switchContent, with the main container as target and the host fragment passed in.
 * Ids 6 and 8 start GameWebActivity instead. A fragment is looked up by its tag before a new one
 * is made, so repeated taps reuse one instance per tag held by the given FragmentManager.
 */
package com.elritra.xuexiapp.ui.adapter.learn;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.consts.Constans;
import com.elritra.xuexiapp.service.entity.learn.IndexInfo;
import com.elritra.xuexiapp.ui.activity.GameWebActivity;
import com.elritra.xuexiapp.ui.fragment.learn.ContentListFragment;
import com.elritra.xuexiapp.ui.fragment.learn.DonhuaFragment;
import com.elritra.xuexiapp.ui.fragment.learn.EnglishFragment;
import com.elritra.xuexiapp.ui.fragment.learn.HuibenListFragment;
import com.elritra.xuexiapp.ui.fragment.measure.MeasureListFragment;
import com.elritra.xuexiapp.utils.FragmentUtil;
import com.elritra.xuexiapp.utils.GlideImageLoader;

import java.util.List;

/**
 * Home-module grid. Each category id is mapped to a fragment or a web game. Ids not handled below
 * get no click listener.
 */
public class CatsAdapter extends RecyclerView.Adapter<CatsAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The fragment currently shown, passed to switchContent as the one being replaced.
     */
    private Fragment fragment;
    private List<IndexInfo.DataBean.IndexCatsBean> index_cats;
    /**
     * One loader shared by all rows for the cover images.
     */
    GlideImageLoader glideImageLoader = new GlideImageLoader();
    /**
     * The manager whose tags are searched and whose transactions perform each switch.
     */
    private FragmentManager fragmentManager;

    public CatsAdapter(Context mContext, Fragment fragment, FragmentManager fragmentManager, List<IndexInfo.DataBean.IndexCatsBean> index_cats) {
        this.index_cats = index_cats;
        this.mContext = mContext;
        this.fragment = fragment;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_learn_moudle, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvName.setText(index_cats.get(position).getName());
        // Both the text and the image are rebound on every bind, so a recycled row never keeps
        // another category's look.
        glideImageLoader.displayImage(mContext, index_cats.get(position).getCover(), holder.imgMoudle);
        int id = index_cats.get(position).getId();
        // A recycled holder drops the listener of the id it showed before.
        holder.itemView.setOnClickListener(null);
        // The listeners read index_cats.get(position) at click time, so they use whatever item
        // sits at that position when tapped.
        if (id == 1) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View view) {
                                                       String tagName = EnglishFragment.class.getName();
                                                       // A fragment already added under this tag is reused,
                                                       // so its state survives switching away and back; a
                                                       // new one is created only when the lookup fails.
                                                       EnglishFragment englishFragment = (EnglishFragment) fragmentManager.findFragmentByTag(tagName);
                                                       if (null == englishFragment) {
                                                           englishFragment = EnglishFragment.newInstance(index_cats.get(position).getName());
                                                       }
                                                       FragmentTransaction transaction = fragmentManager.beginTransaction();
                                                       // The new transaction is handed to FragmentUtil,
                                                       // which is left to commit it in the main container.
                                                       FragmentUtil.switchContent(fragment, englishFragment, tagName, transaction,R.id.main);
                                                   }
                                               });
        } else if (id == 2) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tagName = MeasureListFragment.class.getName();
                    MeasureListFragment measureListFragment = (MeasureListFragment) fragmentManager.findFragmentByTag(tagName);
                    if (null == measureListFragment) {
                        measureListFragment = MeasureListFragment.newInstance(index_cats.get(position).getName());
                    }
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    FragmentUtil.switchContent(fragment, measureListFragment, tagName, transaction,R.id.main);
                }
            });
        } else if (id == 3) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tagName = HuibenListFragment.class.getName();
                    HuibenListFragment huibenListFragment = (HuibenListFragment) fragmentManager.findFragmentByTag(tagName);
                    if (null == huibenListFragment) {
                        huibenListFragment = HuibenListFragment.newInstance(index_cats.get(position).getName());
                    }
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    FragmentUtil.switchContent(fragment, huibenListFragment, tagName, transaction,R.id.main);
                }
            });
        } else if (id == 5) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ids 5 and 7 both open ContentListFragment, but each uses its own fixed text
                    // tag, so each category keeps a separate instance.
                    String tagName = "唐诗鉴赏";
                    ContentListFragment contentListFragment = (ContentListFragment) fragmentManager.findFragmentByTag(tagName);
                    if (null == contentListFragment) {
                        // Passes the category id along with the name so the list knows which
                        // content set to show.
                        contentListFragment = ContentListFragment.newInstance(index_cats.get(position).getName(), id);
                    }
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    FragmentUtil.switchContent(fragment, contentListFragment, tagName, transaction,R.id.main);
                }
            });
        }else if (id == 6) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Web categories open an activity rather than a fragment. The user id from
                    // Constans.ID is appended to the game address as the uid query value.
                    Intent intent = new Intent(mContext, GameWebActivity.class);
                    intent.putExtra("title", index_cats.get(position).getName());
                    intent.putExtra("url", "http://games.example/h5/idiom?uid=" + Constans.ID);
                    // Only the id 6 game asks for landscape; id 8 omits the extra.
                    intent.putExtra("isLandscape",true);
                    // NEW_TASK lets startActivity work even when mContext is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
        }else if(id == 7) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tagName = "古文学习";
                    ContentListFragment contentListFragment = (ContentListFragment) fragmentManager.findFragmentByTag(tagName);
                    if (null == contentListFragment) {
                        contentListFragment = ContentListFragment.newInstance(index_cats.get(position).getName(), id);
                    }
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    FragmentUtil.switchContent(fragment, contentListFragment, tagName, transaction,R.id.main);
                }
            });
        } else if(id == 8) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GameWebActivity.class);
                    intent.putExtra("title", index_cats.get(position).getName());
                    intent.putExtra("url", "http://games.example/h5/math?uid=" + Constans.ID);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
        } else if(id == 10) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tagName = DonhuaFragment.class.getName();
                    DonhuaFragment donhuaFragment = (DonhuaFragment) fragmentManager.findFragmentByTag(tagName);
                    if (null == donhuaFragment) {
                        // Here the id comes before the name, the reverse of
                        // ContentListFragment.newInstance.
                        donhuaFragment = DonhuaFragment.newInstance(id, index_cats.get(position).getName());
                    }
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    FragmentUtil.switchContent(fragment, donhuaFragment, tagName, transaction,R.id.main);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One tile per category, in list order.
        return index_cats.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView imgMoudle;

        ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_moudle_name);
            imgMoudle = (ImageView) view.findViewById(R.id.img_moudle);
        }
    }
}
