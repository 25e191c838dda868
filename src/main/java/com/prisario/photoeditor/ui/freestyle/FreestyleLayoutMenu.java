package com.prisario.photoeditor.ui.freestyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.template.Template;
import com.prisario.photoeditor.view.freestyle.template.TemplateHelper;

import java.util.ArrayList;
import java.util.List;

import photo.video.filter.hd.camera.R;

/**
 * The freestyle collage's placements: every placement with at least one card per photo, drawn as
 * its cards; the chosen one places the photos anew.
 */
public class FreestyleLayoutMenu extends BaseMenu implements View.OnClickListener {

    private final FreestyleActivity activity;
    private final FreeStyleView freeStyleView;
    private final List<Template> templates = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public FreestyleLayoutMenu(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.activity = activity;
        this.freeStyleView = freeStyleView;
        view.findViewById(R.id.menu_close).setOnClickListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.ratio_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                int size = DensityUtils.dpToPx(parent.getContext(), 56);
                PlacementView placementView = new PlacementView(parent.getContext());
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
                lp.setMargins(size / 8, size / 8, size / 8, size / 8);
                placementView.setLayoutParams(lp);
                return new RecyclerView.ViewHolder(placementView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final Template template = templates.get(position);
                PlacementView placementView = (PlacementView) holder.itemView;
                placementView.set(template, template == FreestyleLayoutMenu.this.freeStyleView.getTemplate());
                placementView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FreestyleLayoutMenu.this.freeStyleView.setTemplate(template);
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return templates.size();
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.collage_ratio_menu;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dpToPx(activity, 80);
    }

    @Override
    public void show() {
        templates.clear();
        for (Template template : TemplateHelper.get().getTemplates()) {
            if (template.getAmount() >= freeStyleView.getFreestylePhotos().size()) {
                templates.add(template);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        activity.hideMenu();
    }

    /** A placement's cards, as outlines on a grey square; the one in use is outlined in colour. */
    private static class PlacementView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Template template;
        private boolean selected;

        PlacementView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        }

        void set(Template template, boolean selected) {
            this.template = template;
            this.selected = selected;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.DKGRAY);
            paint.setColor(selected ? 0xFFFF4081 : Color.WHITE);
            float w = getWidth();
            float h = getHeight();
            for (Template.Card card : template.getCards()) {
                float half = card.getScale() * w / 2f;
                canvas.save();
                canvas.translate(card.getX() * w, card.getY() * h);
                canvas.rotate(card.getRotation());
                canvas.drawRect(-half, -half * 0.75f, half, half * 0.75f, paint);
                canvas.restore();
            }
        }
    }
}
